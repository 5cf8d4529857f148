/*
 * A Volley string request that sends a map built by the caller as its form body.
 */
package app.callbacks;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import cymenia.chat.dating.become_verified;

import java.util.Map;

public class MapParamsRequest extends StringRequest{
    /**
     * The same map object the caller passed in, so entries the caller changes before the body is
     * built are sent.
     */
    public final Map params;

    public MapParamsRequest(become_verified verifiedActivity,int method,String url,Response.Listener responseListener,Response.ErrorListener errorListener,Map params){
        super(method,url,responseListener,errorListener);
        this.params = params;
    }

    @Override
    public Map<String,String> getParams(){
        // Returns the stored map unchanged; no entries are added here.
        return this.params;
    }
}
