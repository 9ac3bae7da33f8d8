package com.qx.student.utils.hook;

import db.g_2;
import db.j_2;
import db.k_2;
import db.m_2;

import java.net.SocketException;

import app.util.n_2;

@m_2
public class MacHookProxy {

    @g_2
    @j_2("java.net.NetworkInterface")
    @k_2(methodName = "getHardwareAddress")
    public byte[] getHardwareAddress() throws SocketException {
        n_2.e("MacHookProxy", "getHardwareAddress，hook------->");
        // A fresh six-byte all-zero array on each call, the length of a MAC address.
        return new byte[6];
    }
}
