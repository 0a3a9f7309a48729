// Stand-in for the location SDK, which no package registry serves: the callback of LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
