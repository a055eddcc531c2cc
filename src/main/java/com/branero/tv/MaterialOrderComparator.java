/*
 * Orders AdvVideoInfo items by ascending material_order; e.g. orders 3 and 5 compare as -2, so 3
 * sorts first.
 */
package com.branero.tv;

import com.branero.tv.model.AdvVideoInfo;

import java.util.Comparator;

class MaterialOrderComparator implements Comparator {

    public int compareMaterialOrder(AdvVideoInfo dataBean1, AdvVideoInfo dataBean2) {
        return dataBean1.getMaterial_order() - dataBean2.getMaterial_order();
    }

    @Override
    public int compare(Object object1, Object object2) {// 实现接口中的方法
        // As a raw Comparator, any other element type throws ClassCastException.
        return compareMaterialOrder((AdvVideoInfo) object1, (AdvVideoInfo) object2);
    }
}
