package com.marblecandys.kuma.mcs;

/**
 * Stand-in for the maker's ad service, which is not rebuilt here: sendAdMsg does nothing.
 */
public class ccPdf {

    public static void sendAdMsg() {
    }
}
