/*
 * Labels the network path a stream was set up over. Code -1 stands for none, and codes 0 to 3
 * stand for LAN, direct public STUN-style, relayed and IPv6 links. parseInt and getValue convert
 * between these codes and the constants.
 */
package com.aliyun.iotx.linkvisual.media.player.bean;

public enum LVStreamConnectType {
//类似STUN(Session Traversal Utilities for NAT), 即Session穿透UDP(NAT)的实用工具
    //是一个轻量级的协议，它允许NAT(网络地址转换)后的实体发现其存在、判定公网映射地址和公网端口。

    //NAT(Network Address Translation)网络地址转换
    //简单说来，NAT路由器就是设备内部的一套程序，运转于基于TCP/IP上网模式的宽带路由器中，
    //其作用就是将内部网络的保留地址（Private Address）转换成为公可寻址的合法IP地址

    //UDP是一种无连接协议，UDP传输特点：面向无连接传输：不能保证数据一定送达。但正因如此，UDP效率更高。


    LV_STREAM_CONNECT_TYPE_NONE(-1),
    /**
     * IPV4局域网连接，延时最好
     */
    LV_STREAM_CONNECT_TYPE_LOCAL(0),
    /**
     * IPV4公网直连STUN
     */
    LV_STREAM_CONNECT_TYPE_SRFLX(1),
    /**
     * 中转 延时较长
     */
    LV_STREAM_CONNECT_TYPE_RELAY(2),
    /**
     * IPV6
     */
    LV_STREAM_CONNECT_TYPE_IPV6(3);

    private int value;

    LVStreamConnectType(int value) {
        this.value = value;
    }

    /**
     * Returns null for anything outside -1 to 3, for example 4.
     */
    static public LVStreamConnectType parseInt(int value) {
        for (LVStreamConnectType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    public int getValue() {
        return value;
    }
}
