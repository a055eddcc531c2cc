/*
 * Positions the rotation image view at its left and top margins multiplied by scaleX and scaleY.
 */
package com.branero.view;

class RotationImageTask implements Runnable {
    final RotaionImageView imageView;

    RotationImageTask(RotaionImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void run() {
        imageView.setPosition(imageView.marginLeft *imageView.scaleX,
                imageView.marginTop *imageView.scaleY);
    }
}
