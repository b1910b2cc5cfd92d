/*
 * Base for account history fragments, each of which loads one numbered page of records through
 * getData.
 */
package com.privetro.pockitidol.fragments.account;

import com.privetro.pockitidol.fragments.BaseFragment;

public abstract class AccountBaseFragment extends BaseFragment {
    public abstract void getData(int page);
}
