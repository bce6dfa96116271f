package com.teltavia.beibei.dao;

/**
 * The news channels (stored columns). WelcomeActivity declares a field of this type and calls
 * nothing on it, so the class has no members.
 */
public class ChannelDao {
}
