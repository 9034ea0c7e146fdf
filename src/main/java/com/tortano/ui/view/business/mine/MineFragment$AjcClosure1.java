/*
 * Around-closure for openScan: run takes the fragment and join point out of state, calls
 * openScanBody, and returns null.
 */
package com.tortano.ui.view.business.mine;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MineFragment$AjcClosure1
extends AroundClosure {

    public MineFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        MineFragment.openScanBody((MineFragment)state[0], (JoinPoint)state[1]);
        return null;
    }
}
