// Stand-in for the Fire TV integration SDK's AmazonSubscriptionEntitlementReceiver (vendor SDK, not on Maven Central).
package com.amazon.tv.developer.sdk.content.entitlement;

public class AmazonSubscriptionEntitlementReceiver {
}
