package com.unionpay.upomp.tbow.activity;

import android.view.View;

/**
 * Each click disables the send button, then asks for the SMS code, in that order.
 */
final class ResendClickListener implements View.OnClickListener {
    private Pq owner;

    ResendClickListener(Pq owner) {
	this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
	Pq.setSendButtonEnabled(owner, false);
	owner.getMessageCode();
    }
}
