// Stands for Hilt's @AndroidEntryPoint (hilt-android is not served here). It marks the class for
// injection only; whoever constructs the class sets its @Inject fields.
package dagger.hilt.android

@Target(AnnotationTarget.CLASS)
annotation class AndroidEntryPoint
