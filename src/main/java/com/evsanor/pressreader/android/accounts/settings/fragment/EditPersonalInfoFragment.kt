package com.evsanor.pressreader.android.accounts.settings.fragment

import com.evsanor.pressreader.android.fragment.BaseDialogFragment

/**
 * The personal details dialog of the account settings (FragmentFactory.createEditPersonalInfoFragment).
 * Its arguments are the ones the account screen hands over.
 */
class EditPersonalInfoFragment : BaseDialogFragment()
