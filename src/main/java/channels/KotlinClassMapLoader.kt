package channels

import kotlin.reflect.jvm.internal.impl.load.kotlin.AbstractBinaryClassAnnotationAndConstantLoader
import kotlin.reflect.jvm.internal.impl.load.kotlin.AnnotationsContainerWithConstants
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass

// Shared function: kind 0 republishes the view model's items, any other kind collects the data of a visited class
class KotlinClassMapLoader(private val kind: Int, private val owner: Any) : Function1<Any?, Any> {
    /**
     * Kind 0 ignores p0 and returns Unit. Otherwise p0 must be a KotlinJvmBinaryClass and owner
     * the annotation and constant loader, or a
     * ClassCastException is thrown.
     */
    public override fun invoke(p0: Any?): Any {
        when (kind) {
            0 -> {
                val viewModel = owner as ChannelsViewModel
                ChannelsViewModel.publishItems(viewModel)
                return Unit
            }
            else -> {
                val kotlinClass = p0 as KotlinJvmBinaryClass
                val loader = owner as AbstractBinaryClassAnnotationAndConstantLoader<Any, Any>
                val memberData = HashMap<Any?, Any?>()
                val constantData = HashMap<Any?, Any?>()
                val extraData = HashMap<Any?, Any?>()
                val visitor = kotlin.reflect.jvm.internal.impl.load.kotlin.`AbstractBinaryClassAnnotationAndConstantLoader$loadAnnotationsAndInitializers$1`(
                    loader,
                    memberData,
                    kotlinClass,
                    constantData
                )

                // The visitor gets memberData and constantData. extraData is passed to the container without
                // being filled here.
                kotlinClass.visitMembers(visitor, null)
                return AnnotationsContainerWithConstants(memberData, constantData, extraData)
            }
        }
    }
}
