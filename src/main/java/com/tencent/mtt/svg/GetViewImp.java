package com.tencent.mtt.svg;

/**
 * A view that draws through a BaseInterFace.
 */
public interface GetViewImp {

    /**
     * Returns the object that holds this view's drawing values and does its drawing.
     */
    BaseInterFace getViewImp();
}
