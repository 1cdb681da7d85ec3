package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * Each click calls Pq.a with false on the owner, then owner.a(), in that order.
 */
final class ResendClickListener implements View.OnClickListener {
    private Pq owner;

    ResendClickListener(Pq owner) {
	this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
	Pq.a(owner, false);
	owner.a();
    }
}
