package channels

import ox.a_2
import ox.b_2
import ox.f_2
import ox.u_2

// Shared function: kind 0 republishes the view model's items, any other kind collects the data of a visited class
class KotlinClassMapLoader(private val kind: Int, private val owner: Any) : Function1<Any?, Any> {
    /**
     * Kind 0 ignores p0 and returns Unit. Otherwise p0 must be u_2 and owner a_2, or a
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
                val kotlinClass = p0 as u_2
                val loader = owner as a_2
                val memberData = HashMap<Any?, Any?>()
                val constantData = HashMap<Any?, Any?>()
                val extraData = HashMap<Any?, Any?>()
                val visitor = b_2(
                    loader,
                    memberData,
                    kotlinClass,
                    constantData
                )

                // The visitor gets memberData and constantData. extraData is passed to f_2 without
                // being filled here.
                kotlinClass.c(visitor)
                return f_2(memberData, constantData, extraData)
            }
        }
    }
}
