/*
 * Eager singleton that forwards show and dismiss to an app-supplied DialogControl, so network code
 * can toggle a blocking loading view without knowing how it is drawn.
 */
package com.fenrorel.ftnetworklibrary.util.loading;

/**
 * 网络请求时进行控制加载的页面 可以进行UI的阻塞
 */

public class HTTPAlertDialogUtil {

    private static HTTPAlertDialogUtil instance = new HTTPAlertDialogUtil();

    private HTTPAlertDialogUtil(){}

    public static HTTPAlertDialogUtil newInstance(){return instance;}

    /**
     * 加载转菊花需要显示的回调
     */
    private DialogControl dialogControl;

    /**
     * The last control set replaces any earlier one; until one is set, or after null is set, show
     * and dismiss do nothing.
     */
    public void setDialogControl(DialogControl dialogControl) {
        this.dialogControl = dialogControl;
    }

    public void show(){
        if(null != dialogControl){
            dialogControl.show();
        }
    }

    public void dismiss(){
        if(null != dialogControl){
            dialogControl.dismiss();
        }
    }
}
