/*
 * Ad service stand-in for Facebook Audience Network (no network is reached): any ad of the
 * service.
 */
package com.facebook.ads;

public interface Ad {
}
