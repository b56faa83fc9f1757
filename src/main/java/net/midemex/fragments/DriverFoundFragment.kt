/*
 * Bottom sheet that shows a found driver's name, extra details and photo, all read from its
 * arguments, with buttons to add a destination or close. The caller assigns onAddDestination and
 * onClose before showing it. Each button runs its callback, records itself in onDismissStarter and
 * then dismisses, so onDismiss can tell a button exit from a swipe or an outside tap.
 */
package net.midemex.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import net.midemex.R
import net.midemex.databinding.FragmentDriverFoundBinding

class DriverFoundFragment : BottomSheetDialogFragment() {

    lateinit var binding: FragmentDriverFoundBinding

    var onAddDestination : (() -> Unit)? = null
    var onClose : (() -> Unit)? = null
    var textDriverName = ""
    var textAdditionalData = ""
    var driverPhotoLink = ""
    /**
     * Stays empty until a button is pressed; "destination" or "close" stops onDismiss from calling
     * onClose a second time.
     */
    var onDismissStarter = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentDriverFoundBinding.inflate(inflater, container, false)

        // Arguments are required; missing keys fall back to empty strings.
        textDriverName = requireArguments().getString("driverName","")
        textAdditionalData = requireArguments().getString("additionalData","")
        driverPhotoLink = requireArguments().getString("driverPhotoLink","")

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnAddDestination.setOnClickListener {
            onAddDestination?.invoke()
            onDismissStarter = "destination"
            dismiss()
        }

        binding.lblClose.setOnClickListener {
            onClose?.invoke()
            onDismissStarter = "close"
            dismiss()
        }

        binding.additionalData.setText(textAdditionalData)
        binding.driverName.setText(textDriverName)

        // An empty link skips loading; otherwise the image is fitted inside 350x350 and the
        // profile placeholder shows while it loads.
        if (driverPhotoLink != ""){
            Picasso.get().load(driverPhotoLink).placeholder(R.drawable.icon_profile2).resize(350, 350).centerInside().into(binding.driverImg)
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        // Dismissed without using a button: treat as close
        if(onDismissStarter == ""){
            onClose?.invoke()
        }
        super.onDismiss(dialog)
    }

}
