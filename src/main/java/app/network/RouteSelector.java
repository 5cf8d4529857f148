package app.network;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import okhttp3.g_2;
import okhttp3.k_2;
import okhttp3.q_2;

import v2.d_2;

public final class RouteSelector {
    public List<Proxy> proxies;
    public List<InetSocketAddress> inetSocketAddresses;

    public final okhttp3.a_2 address;
    public final d_2 routeDatabase;
    public final g_2 call;

    public final List<q_2> failedRoutes;


    public RouteSelector(okhttp3.a_2 address, d_2 routeDatabase, yc.b_2 routeSelection, g_2 call) {
        // The lists start empty so the fields are never null before the proxy list is chosen.
        proxies = Collections.emptyList();
        inetSocketAddresses = Collections.emptyList();
        failedRoutes = new ArrayList<>();
        this.address = address;
        this.routeDatabase = routeDatabase;
        this.call = call;
        k_2 url = address.a;
        Proxy proxy = address.h;
        List<Proxy> proxies;
        // An explicit proxy on the address takes precedence. Otherwise a null or empty result from
        // address.g falls back to a single NO_PROXY entry, so proxies is never empty.
        if (proxy != null) {
            proxies = Collections.singletonList(proxy);
        } else {
            List<Proxy> proxiesOrNull = address.g.select(url.o());
            proxies = (proxiesOrNull != null && !proxiesOrNull.isEmpty())
                    ? zc.b_2.n(proxiesOrNull)
                    : zc.b_2.o(new Proxy[]{Proxy.NO_PROXY});
        }

        this.proxies = proxies;
        // Selection always restarts from the first proxy.
        this.nextProxyIndex = 0;
    }

    /**
     * The index of the next proxy to use.
     */
    public int nextProxyIndex;

    /**
     * Returns true while proxies or saved routes remain to be tried.
     */
    public boolean hasNextRoute() {
        // Recorded failed routes keep this true even after every proxy has been used.
        return hasNextProxy() || !failedRoutes.isEmpty();
    }

    public final boolean hasNextProxy() {
        return nextProxyIndex < proxies.size();
    }

    /**
     * Records a route that failed to connect; for a proxied route the proxy selector is told as well.
     */
    public void connectFailed(q_2 failedRoute, IOException failure) {
        // Direct routes are only recorded; only proxied routes are reported to address.g.
        if (failedRoute.b.type() != Proxy.Type.DIRECT) {
            okhttp3.a_2 address = this.address;
            if (address.g != null) {
                // Tell the proxy selector when we fail to connect to a proxy.
                address.g.connectFailed(
                        address.a.o(), failedRoute.b.address(), failure);
            }
        }

        // The add is made under the database's monitor. Because the target is a Set, recording the
        // same route twice keeps one entry.
        synchronized (routeDatabase) {
            ((Set) routeDatabase.n).add(failedRoute);
        }
    }

    /**
     * Selection state for a list of routes.
     */
    public static final class Selection {
        public final List<q_2> routes;

        /**
         * The index of the next route element to attempt.
         */
        public int nextRouteIndex = 0;

        public Selection(List<q_2> routes) {
            this.routes = routes;
        }

        /**
         * This becomes false once every route in the list has been handed out; it is also false
         * for an empty list.
         */
        public boolean hasNext() {
            return nextRouteIndex < routes.size();
        }
    }
}
