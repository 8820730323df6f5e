/*
 * Shows a red-packet dialog for chats that is set up through chained setters, each of which
 * returns the dialog. The setters write directly into the view binding, and the button setters
 * wrap the caller's block so the dialog dismisses after it runs. When initListener runs, it shows
 * the close button after two seconds, adds a plain dismiss listener if none was set, and loads a
 * native ad into the container using the stored ad id.
 */
package com.beldera.app.v.main.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.blankj.utilcode.util.ThreadUtils
import com.beldera.app.ad.SigMobImpl
import com.beldera.app.base.dialog.BaseDialog
import com.beldera.app.databinding.DialogGroupPacketBinding
import com.beldera.app.utils.loadAvatar
import com.beldera.app.utils.visible

/**
 * 群组红包弹框
 * 聊天的红包弹框
 */
class GroupPacketDialog(context: Context) : BaseDialog<DialogGroupPacketBinding>(context,Gravity.NO_GRAVITY,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT,false,0){

    private val context = context
    /**
     * Read only in initListener, so setFeedAdId has to be called before that point, and otherwise
     * an empty id is passed to the ad loader.
     */
    private var mAdId:String = ""

    fun setFeedAdId(adId:String):GroupPacketDialog{
        mAdId = adId
        return this
    }

    /**
     * 设置用户信息
     */
    fun setUserInfo(avatar:String,name:String):GroupPacketDialog{
        dataBinding.ivAvatar.loadAvatar(avatar)
        dataBinding.tvHint.text = "${name}的红包"
        return this
    }

    /**
     * 设置顶部文本
     */
    fun setTop(text:String):GroupPacketDialog{
        dataBinding.tvTop.text = text
        return this
    }

    fun setTitleSize(size:Float):GroupPacketDialog{
        dataBinding.tvTitle.textSize = size
        return this
    }

    /**
     * 设置标题
     */
    fun setTitle(title:String):GroupPacketDialog{
        dataBinding.tvTitle.text = title
        return this
    }

    /**
     * 设置主按钮
     */
    fun setMainBtn(isOpen:Boolean,block:()->Unit):GroupPacketDialog{
        // isOpen selects the button label, and both labels lead to the same click behaviour.
        if(isOpen){
            dataBinding.tvMainBtn.text = "开"
        }else{
            dataBinding.tvMainBtn.text = "领"
        }
        dataBinding.tvMainBtn.setOnClickListener {
            block()
            dismiss()
        }
        return this
    }

    /**
     * 设置关闭监听
     */
    fun setCloseListener(block:()->Unit):GroupPacketDialog{
        dataBinding.ivClose.setOnClickListener {
            block()
            dismiss()
        }
        return this
    }

    override fun initListener() {
        ThreadUtils.runOnUiThreadDelayed({
            dataBinding.ivClose.visible()
        },2000)
        // A listener set earlier through setCloseListener is kept, and only a bare dismiss is
        // added when no listener has been set.
        if(!dataBinding.ivClose.hasOnClickListeners()){
            dataBinding.ivClose.setOnClickListener { dismiss() }
        }
        loadNativeAd(mAdId)
    }

    /**
     * 加载模版信息流广告
     */
    private fun loadNativeAd(adId:String){
        // The context is cast to Activity, so the dialog must be created with an Activity context.
        SigMobImpl.loadNativeAd(context as Activity,adId,dataBinding.flContainer)
    }

}
