package tv.milevex.videolib

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import wz.b_2

@Suppress("OPT_IN_IS_NOT_ENABLED")
fun initializeKotlin()
{
	// Fire-and-forget: the caller returns at once and nothing waits for the warm-up.
	GlobalScope.launch(b_2.b) {
		initKtReflect<KtReflectInitializerData>()
	}
}

// Touches the class reference so kotlin-reflect data is loaded ahead of use
inline fun <reified T> initKtReflect(){
	T::class
}
