/*
 * Positions the rotation image view at its right and bottom margins multiplied by its scaleX and
 * scaleY factors.
 */
package com.branero.view;

class RotationImageMarginTask implements Runnable {
    final RotaionImageView imageView;

    RotationImageMarginTask(RotaionImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setPosition(imageView.marginRight *imageView.scaleX,
                imageView.marginBottom *imageView.scaleY);
    }
}
