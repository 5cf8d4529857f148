/*
 * The request's method string sets a flag for the call's lookup, and the lookup's result is stored
 * on the call and handed to the next chain step.
 */
package app.network;

import app.network.c_2;
import cd.f_2;

import java.io.IOException;

import okhttp3.internal.connection.RouteException;
import okhttp3.l_2;
import okhttp3.m_2;
import okhttp3.o_2;
import okhttp3.p_2;

/**
 * Obtains an exchange for the request and passes it on down the chain.
 */
public final class RouteInterceptor implements l_2 {
    public final m_2 client;

    public RouteInterceptor(m_2 client) {
        this.client = client;
    }

    @Override
    public p_2 a(l_2.a_2 chain) {
        f_2 realChain = (f_2) chain;
        o_2 request = realChain.f;
        c_2 call = realChain.b;

        cd.c_2 exchangeFinder;
        try {
            exchangeFinder = call.e(
                    realChain.i, realChain.j, realChain.k, 0, client.F,
                    !request.b.equals("GET")).i(client, chain, call);
        } catch (IOException e) {
            // Wrapping in the unchecked RouteException lets the IOException leave a method that
            // declares no checked exceptions.
            throw new RouteException(e);
        }
        // call.n is set while holding call.d's monitor, so threads locking the same object see the
        // update.
        synchronized (call.d) {
            call.n = exchangeFinder;
        }

        p_2 response = realChain.b(request, call, exchangeFinder, call.b());
        return response;
    }
}
