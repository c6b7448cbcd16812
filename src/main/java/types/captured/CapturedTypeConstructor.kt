package types.captured

import attributes.KotlinType
import attributes.TypeProjection
import builtins.KotlinBuiltIns
import descriptors.ClassifierDescriptor
import descriptors.DeclarationDescriptor
import inference.TypeConstructor
import typeutil.builtIns

/**
 * Equality and hashing go by the shared parent, so captured constructors made from one parent
 * match each other and that parent.
 */
class CapturedTypeConstructor(
	override val projection: TypeProjection,
	var typeParameter: (() -> List<KotlinType>)? = null,
	val parent: CapturedTypeConstructor? = null,
	val containingDeclaration: DeclarationDescriptor? = null
) : TypeConstructor {

	override fun getBuiltIns(): KotlinBuiltIns =
		projection.type.builtIns

	/**
	 * PUBLICATION mode may run the supplier more than once under contention and keeps the first
	 * result. typeParameter is read on first access only, so later reassignment has no effect.
	 */
	private val supertypes: Lazy<List<KotlinType>?> = lazy(LazyThreadSafetyMode.PUBLICATION) { typeParameter?.invoke() }

	override fun getSupertypes(): Collection<KotlinType> =
		supertypes.value.orEmpty()

	override fun getParameters(): List<DeclarationDescriptor> =
		emptyList()

	override fun isDenotable(): Boolean =
		false

	override fun getDeclarationDescriptor(): ClassifierDescriptor? =
		null

	override fun equals(other: Any?): Boolean {
		if (this === other) return true

		if (other?.javaClass != CapturedTypeConstructor::class.java) return false

		val that = other as CapturedTypeConstructor
		// Constructors sharing the same parent are considered equal
		return (this.parent ?: this) === (that.parent ?: that)
	}

	override fun hashCode(): Int {
		return parent?.hashCode() ?: super.hashCode()
	}

	override fun toString(): String =
		"CapturedType($projection)"

}
