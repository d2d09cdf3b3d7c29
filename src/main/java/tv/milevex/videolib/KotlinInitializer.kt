package tv.milevex.videolib

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("OPT_IN_IS_NOT_ENABLED")
fun initializeKotlin()
{
	// Fire-and-forget: the caller returns at once and nothing waits for the warm-up.
	GlobalScope.launch(Dispatchers.IO) {
		initKtReflect<KtReflectInitializerData>()
	}
}

// Touches the class reference so kotlin-reflect data is loaded ahead of use
inline fun <reified T> initKtReflect(){
	T::class
}
