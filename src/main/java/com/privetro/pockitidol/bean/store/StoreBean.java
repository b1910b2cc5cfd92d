/*
 * Wraps a GoldBean list under the data key; read-only, with no setter.
 */
package com.privetro.pockitidol.bean.store;

import java.util.List;

/**
 * 金币商品列表
 */
public class StoreBean {
    private List<GoldBean> data;

    public List<GoldBean> getData() {
        return data;
    }
}
