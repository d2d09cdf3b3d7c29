// Stand-in for the audience-segmentation SDK's configuration source (an internal of the vendor
// SDK in no file): the workspace configuration as it is known, latest first.
package config

import com.permutive.android.config.api.model.SdkConfiguration
import io.reactivex.Observable

interface ConfigProvider {
    val configuration: Observable<SdkConfiguration>
}
