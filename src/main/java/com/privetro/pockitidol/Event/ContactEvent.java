package com.privetro.pockitidol.Event;

/**
 * 联系人fragment的一个事件
 * <p>
 * 此类是一个空类
 */


public class ContactEvent {
}
