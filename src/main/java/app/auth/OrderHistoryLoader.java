/*
 * Fetches one page of membership order history for an account when used as a Loader. As an
 * accessibility command or a media listener event, it instead applies its two fields to a target.
 * cursor is cast to a different type in each method, so an instance only works for the interface
 * whose cast its cursor matches.
 */
package app.auth;

import android.view.View;
import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.media3.common.util.ListenerSet;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.player.ResponseParser;

public final class OrderHistoryLoader implements Loader, AccessibilityViewCommand, ListenerSet.Event {
    public final Object cursor;
    public final int limit;

    public OrderHistoryLoader(){ cursor="";limit=10;}

    public OrderHistoryLoader(Object cursor,int limit){ this.cursor=cursor;this.limit=limit;}

    @Override
    public ItemBundle load(Account account) throws IOException {
        androidx.collection.ArrayMap<String, String> params=AuthApi.newAccountParams(account);
        // Throws ClassCastException if cursor is not a String. The no-arg constructor sets it to
        // an empty String, which sends no cursor parameter.
        String cursor=(String)this.cursor;
        if(cursor!=null&&!cursor.isEmpty())params.put("cursor",cursor);
        // Clamps the page size to 1..50; e.g. limit 0 sends 1 and limit 80 sends 50.
        params.put("limit",String.valueOf(Math.max(1,Math.min(50,limit))));
        JSONObject json=AuthManager.unwrapData((JSONObject)AuthApi.postAuthenticated(account,"/membership_order_history",params,new ResponseParser(4)).l);
        List<MembershipOrder>orders=new ArrayList<>();
        JSONArray array=json.optJSONArray("orders");
        if(array!=null)for(int i=0;i<array.length();i++){JSONObject item=array.optJSONObject(i);if(item!=null)orders.add(MembershipOrder.parse(item));}
        List<MembershipOrder>result=Collections.unmodifiableList(orders);
        json.optString("next_cursor");
        return new ItemBundle(result);
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments){((SideSheetBehavior) cursor).setState(limit); return true;}

    @Override
    public void invoke(Object target) {
        ((androidx.media3.common.Player.Listener)target).onTimelineChanged((androidx.media3.common.Timeline)cursor,limit);
    }
}
