package com.facebook.ads;

/* Ad service stand-in for Facebook Audience Network (no network is reached): any ad of the service. */
public interface Ad {
}
