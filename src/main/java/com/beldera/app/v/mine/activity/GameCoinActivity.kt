/*
 * Shows one game's coin records as a paged, refreshable list, with the game id and title passed in
 * as extras by start. A Paging object drives loading: its listener asks MineViewModel for a page,
 * and the result comes back through gameCoinInfoLiveData. The observer then hands that page's list
 * to Paging, or shows a toast and reports failure. Because paging is lateinit, initViews must run
 * before loadData or before any result is observed.
 */
package com.beldera.app.v.mine.activity

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import androidx.activity.viewModels
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.beldera.app.R
import com.beldera.app.base.activity.BaseActivity
import com.beldera.app.data.mine.GameCoinInfo
import com.beldera.app.databinding.LayoutTbRfRvBinding
import com.beldera.app.m_vm.mine.MineViewModel
import com.beldera.app.net.parseData
import com.beldera.app.utils.Paging
import com.beldera.app.utils.SimplePagingListener
import com.beldera.app.utils.toastShort

class GameCoinActivity : BaseActivity<LayoutTbRfRvBinding>() {
    private val mineViewModel: MineViewModel by viewModels()
    /**
     * Falls back to an empty string when the extra is missing, so the request is still sent with
     * an empty id.
     */
    private var gameId = ""
    private lateinit var gameCoinAdapter: GameCoinAdapter
    /**
     * Set only in initViews; the observer and loadData read it, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paging: Paging<GameCoinInfo>

    override fun initExtras() {
        gameId = intent.getStringExtra(EXTRA_GAME_ID) ?: ""
    }

    override fun initViews() {
        dataBinding.ivBack.setOnClickListener { finish() }
        dataBinding.tvTitle.text = intent.getStringExtra(EXTRA_GAME_NAME) ?: ""
        gameCoinAdapter = GameCoinAdapter()
        paging = Paging(gameCoinAdapter, dataBinding.recycler, dataBinding.refresh, lifecycle)
        paging.setPagingListener(object : SimplePagingListener() {
            override fun onAction(page: Int, pageSize: Int) {
                // The response does not come back here; it arrives asynchronously through the
                // LiveData observed in initObserve.
                mineViewModel.getGameCoinInfo(gameId, page, pageSize)
            }
        })
    }

    override fun initObserve() {
        mineViewModel.gameCoinInfoLiveData.observe(this) { result ->
            result.parseData {
                success {
                    // Only the list is handed to Paging; any other fields of the response are not
                    // used.
                    paging.setResult(it.list)
                }
                error { _, errorMsg ->
                    toastShort(errorMsg)
                    paging.failed()
                }
            }
        }
    }

    override fun loadData() {
        // The first load goes through Paging rather than calling the view model directly.
        paging.refreshNoAnima()
    }

    class GameCoinAdapter : BaseQuickAdapter<GameCoinInfo, QuickViewHolder>() {
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: GameCoinInfo?) {
            holder.setText(R.id.tv_title, item?.rewardType)
            holder.setText(R.id.tv_create_time, item?.createTime)
            // A null item renders as "+null", since the string template prints null.
            holder.setText(R.id.tv_coin, "+${item?.coin}")
        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_game_coin, parent)
        }

    }

    companion object {
        private const val EXTRA_GAME_ID = "extra_game_id"
        private const val EXTRA_GAME_NAME = "extra_game_name"

        @JvmStatic
        fun start(context: Context, gameId: String, gameName: String) {
            // The extras use the private keys that initExtras and initViews read back.
            context.startActivity(
                Intent(
                    context,
                    GameCoinActivity::class.java
                ).putExtra(EXTRA_GAME_ID, gameId)
                    .putExtra(EXTRA_GAME_NAME, gameName)
            )
        }
    }
}
