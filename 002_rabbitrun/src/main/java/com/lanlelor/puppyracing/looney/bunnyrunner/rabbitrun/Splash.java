package com.lanlelor.puppyracing.looney.bunnyrunner.rabbitrun;

import com.core.libsdk12.StartSplashActivity;

//----------------------------------------------------------------------------//
// Splash
//----------------------------------------------------------------------------//

public class Splash extends StartSplashActivity {
	
}
