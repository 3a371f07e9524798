package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's event handler (IWXAPIEventHandler, obfuscated as f); nothing
 * here delivers an event to it.
 */
public interface f {
}
