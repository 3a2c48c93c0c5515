package com.skj.money.swield.expense.tracker;

import static org.junit.Assert.assertEquals;

import example.Example;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void callsOnTheAppChannelsComeBackDecoded() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals("1.2.0+7", Example.call(activity, "money_swield/documents", "appVersion", null));
    assertEquals("NOT_IMPLEMENTED", Example.call(activity, "money_swield/photos", "nothingLikeThis", null));
    Map status = (Map) Example.call(activity, "money_swield/sms", "status", null);
    assertEquals(true, status.get("built"));
  }
}
