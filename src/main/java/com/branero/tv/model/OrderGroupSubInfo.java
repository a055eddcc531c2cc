/*
 * Links one work to a merge group through a detail id, the group id, the work id, an order number
 * and rq_id.
 */
package com.branero.tv.model;

/**
 * 合并组子列表信息
 */
public class OrderGroupSubInfo {
    private String detail_id;
    /**
     * Primitive, so an unset member reads as order 0, which is the value OrderGroupInfo's notes
     * single out. Duplicate order numbers are not rejected.
     */
    private int order_num;
    private String package_id;
    private String rq_id;
    private String work_id;

    public String getDetail_id() {
        return detail_id;
    }

    public int getOrder_num() {
        return order_num;
    }

    public String getPackage_id() {
        return package_id;
    }

    public String getRq_id() {
        return rq_id;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setRq_id(String rq_id) {
        this.rq_id = rq_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }
}
