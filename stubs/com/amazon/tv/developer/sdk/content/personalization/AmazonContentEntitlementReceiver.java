// Stand-in for the Fire TV integration SDK's AmazonContentEntitlementReceiver (vendor SDK, not on Maven Central).
package com.amazon.tv.developer.sdk.content.personalization;

public class AmazonContentEntitlementReceiver {
}
