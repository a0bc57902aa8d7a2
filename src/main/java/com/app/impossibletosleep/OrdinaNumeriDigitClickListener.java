package com.app.impossibletosleep;

import android.view.View;

class OrdinaNumeriDigitClickListener implements View.OnClickListener {
    OrdinaNumeriDigitClickListener(final StopOrdinaNumeriFragment wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void onClick(final View v) {
        // The view id is the index into buttons and buttonNumbers.
        int index = v.getId();
        if (wrapped.difficulty == 2) {
            // At difficulty 2 the value comes from buttonNumbers, not from the button label.
            wrapped.userOrder.add(wrapped.buttonNumbers.get(index));
        } else {
            wrapped.userOrder.add(Integer.parseInt(wrapped.buttons.get(index).getText().toString()));
        }
        wrapped.updateAnswerText();
        // The ninth entry triggers the order check against sortedNumbers.
        if (wrapped.userOrder.size() == 9) {
            wrapped.checkOrder(wrapped.userOrder, wrapped.sortedNumbers);
        }
    }

    private final StopOrdinaNumeriFragment wrapped;
}
