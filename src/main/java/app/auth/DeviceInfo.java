/*
 * Holds one device's binding and playback status in mutable fields. It also has a helper that
 * reads a boolean flag under alternative keys, a reset copy without binding or playback rights,
 * and a JSON writer whose keys parseResponse accepts back.
 */
package app.auth;

import org.json.JSONObject;

public final class DeviceInfo {
    public String uuid;
    public String status;
    public boolean enabled = true;
    public boolean deviceBound;
    public int boundUserId;
    public boolean canPlay;
    public boolean paymentEnabled = true;
    public long expireTime;
    public String expireText;
    public String message;
    /**
     * Only the first key present in json decides the result. If that value is not a Boolean,
     * fallback is returned even when a later key holds a Boolean; e.g.
     * {"enabled":"yes","active":true} gives fallback.
     */
    public static boolean readFlag(JSONObject json,boolean fallback,String...keys){
        for(String key:keys){
            if(!json.has(key))continue;
            Object value=json.opt(key);
            return value instanceof Boolean?(Boolean)value:fallback;
        }
        return fallback;
    }

    /**
     * Keeps uuid, enabled and paymentEnabled, and clears binding, playback and expiry, so the copy
     * never reports a bound device.
     */
    public DeviceInfo unboundCopy(){
        DeviceInfo copy=new DeviceInfo();
        copy.uuid=uuid==null?"":uuid;
        copy.status="unbound";
        copy.enabled=enabled;
        copy.deviceBound=false;
        copy.boundUserId=0;
        copy.canPlay=false;
        copy.paymentEnabled=paymentEnabled;
        copy.expireTime=0L;
        copy.expireText="";
        copy.message="";
        return copy;
    }
    public JSONObject toJson(){
        JSONObject json=new JSONObject();
        try{
            json.put("device_uuid",uuid==null?"":uuid).put("status",status==null?"":status)
                    .put("enabled",enabled).put("device_bound",deviceBound);
            if(boundUserId>0)json.put("bound_user_id",boundUserId);
            json.put("can_play",canPlay).put("payment_enabled",paymentEnabled)
                    .put("expire_time",expireTime).put("expire_text",expireText==null?"":expireText)
                    .put("message",message==null?"":message);
        }catch(Exception ignored){}
        return json;
    }
}
