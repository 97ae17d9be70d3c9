/*
 * Stand-in for androidx.ads.identifier.AdvertisingIdInfo (androidx.ads:ads-identifier), which no
 * registry here serves: the advertising id that a provider returns. The stand-in
 * AdvertisingIdClient never has one.
 */
package androidx.ads.identifier;

public abstract class AdvertisingIdInfo {

    public abstract String getId();
}
