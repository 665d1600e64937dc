package com.example.paidkyb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.example.paidkyb.main.loan.activity.ItemDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ItemDetailsActivityTest extends AppTestSupport {

    private ItemDetailsActivity open(String id) {
        Intent intent = new Intent().putExtra("id", id);
        return Robolectric.buildActivity(ItemDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void injectsItsLayout() {
        ItemDetailsActivity activity = open("1");
        assertNotNull(activity.findViewById(R.id.toolbar));
        assertEquals("申请", ((TextView) activity.findViewById(R.id.send)).getText().toString());
    }
}
