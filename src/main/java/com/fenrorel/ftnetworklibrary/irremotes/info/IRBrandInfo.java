package com.fenrorel.ftnetworklibrary.irremotes.info;

import java.io.Serializable;

/**
 * A brand of the IR code library.
 */
public class IRBrandInfo implements Serializable {
    private String brandId;
    private String brandNameCN;
}
