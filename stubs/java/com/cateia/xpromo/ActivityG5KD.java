// Stand-in for the cross-promotion library's activity (a third party's ad service that can't be had here):
// it only extends KDNativeContext, so that Main runs as the project's native context.
package com.cateia.xpromo;

import com.g5e.KDNativeContext;

public class ActivityG5KD extends KDNativeContext
{
}
