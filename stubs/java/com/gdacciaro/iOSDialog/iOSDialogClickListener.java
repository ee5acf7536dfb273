// Stand-in for the iOSDialog library (not served): callback of an iOSDialog button.
package com.gdacciaro.iOSDialog;

public interface iOSDialogClickListener {
    void onClick(iOSDialog dialog);
}
