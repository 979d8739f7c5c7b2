/*
 * Lists the encrypted backup files in the app's backup folder on external storage, newest first,
 * and lets the user delete one or merge its data back into the database. initViews scans the
 * folder, sorts the files into backupFiles and hands that same list to BackupsAdapter. Taps and
 * menu clicks in the adapter return here: a delete removes the file, then the list entry, then
 * notifies the adapter. A restore reads, decrypts and parses the file, then imports its dates and
 * categories on a worker thread.
 */
package com.meldetro.countdown.ui.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.meldetro.countdown.AppUtils
import com.meldetro.countdown.R
import com.meldetro.countdown.bean.DataBackupBean
import com.meldetro.countdown.db.DateDao
import com.meldetro.countdown.startup.AesCipher
import com.meldetro.countdown.startup.FileStorage
import com.meldetro.countdown.toast.AppConstants
import com.meldetro.countdown.ui.adapter.BackupsAdapter
import com.meldetro.countdown.ui.base.BaseActivity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_backups_control.*
import java.io.File
import java.util.Collections
import java.util.Comparator

class BackupsControlActivity : BaseActivity() {
    /**
     * Shared with BackupsAdapter, so every removal here must be followed by an adapter
     * notification for the list and the view to stay in step.
     */
    private val backupFiles = mutableListOf<File>()

    override fun getLayoutId(): Int = R.layout.activity_backups_control

    override fun initViews() {
        val path = Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.instance.backupDir
        val dir = File(path)
        // With no backup folder, the method returns before the RecyclerView gets a layout manager
        // or an adapter.
        if (!dir.exists() || !dir.isDirectory) return

        // listFiles() can return null, which the safe calls skip; a file is kept when ".docdb"
        // appears anywhere in its name, not only as the suffix.
        dir.listFiles()?.toList()?.forEach {
            if (it.name.contains(".docdb")) {
                backupFiles.add(it)
            }
        }

        Collections.sort(backupFiles, LastModifiedComparator())

        // Visibility changes only when there are files; otherwise the layout's own visibility
        // settings stay as they are.
        if (backupFiles.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.recyclerview).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
        }

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = BackupsAdapter(backupFiles)
        (recyclerview.adapter as BackupsAdapter).onItemMenuClick = { view, path, position ->
            showPopupMenu(view, path, position)
        }
        (recyclerview.adapter as BackupsAdapter).onItemClick = { path ->
            showRestoreDialog(path)
        }
    }

    override fun initData() {
        setupToolbar(findViewById(R.id.toolbar), "备份管理")
        // The switch's starting state comes from the first config entry; index 0 is read directly.
        sw_auto_backups.isChecked = DateDao.instance.getAppConfigs()[0].autoBackups
        // Both lambda arguments are ignored; the new state is read back from the switch and saved
        // on each toggle.
        sw_auto_backups.setOnCheckedChangeListener { _, _ ->
            DateDao.instance.saveAutoBackups(sw_auto_backups.isChecked)
        }
    }

    private fun showPopupMenu(view: View, path: String, position: Int) {
        val popupMenu = PopupMenu(this, view)
        popupMenu.menuInflater.inflate(R.menu.backups_list_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener {
            if (it.itemId == R.id.menu_delete) {
                showDeleteDialog(path, position)
            }
            // Returning false tells PopupMenu the click was not consumed.
            return@setOnMenuItemClickListener false
        }
        popupMenu.show()
    }

    private fun showDeleteDialog(path: String, position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        builder.setPositiveButton("确认") { dialog, which ->
            deleteFile(path, position)
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.setTitle("删除提醒")
        dialog.setMessage("确认删除该备份记录吗？\n(删除后无法再恢复)")
        dialog.show()
    }

    private fun showRestoreDialog(path: String) {
        val builder = AlertDialog.Builder(this)
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        builder.setPositiveButton("恢复") { dialog, which ->
            restoreFile(path)
            dialog.dismiss()
        }
        val dialog = builder.create()
        dialog.setTitle("恢复提醒")
        dialog.setMessage("确认恢复该备份数据吗？\n(相同数据将被合并)")
        dialog.show()
    }

    private fun restoreFile(path: String) {
        val file = File(path)
        if (!file.exists()) {
            AppUtils.showToast(this, "恢复数据失败，该文件不存在")
            return
        }
        // The file is read back by folder and file name through FileStorage, not by the full path
        // that was passed in.
        val content = FileStorage.readFile(AppConstants.instance.backupDir, file.name)

        val decrypt = AesCipher.decrypt(content)
        // A null or empty decryption result, or any exception from Gson or the import start-up,
        // leads to the same failure toast.
        if (!decrypt.isNullOrEmpty()) {
            val gson = Gson()
            try {
                val dataBackupBean = gson.fromJson(decrypt, DataBackupBean::class.java)
                restoreFromBean(dataBackupBean)
                return
            } catch (e: Exception) {
                // falls through to the failure toast below
            }
        }
        AppUtils.showToast(this, "恢复数据失败，文件数据异常")
    }

    private fun deleteFile(path: String, position: Int) {
        val file = File(path)
        if (!file.exists()) return
        // Tracing a delete at position 1 of five files: the list shrinks to four, the row removal
        // is notified, then a range change from 1 with count 3 rebinds the later rows so their
        // positions are current again.
        if (file.delete()) {
            AppUtils.showToast(this, "删除成功")
            backupFiles.removeAt(position)
            recyclerview.adapter?.notifyItemRemoved(position)
            recyclerview.adapter?.notifyItemRangeChanged(position, backupFiles.size - position)
            // Once the last file is gone, the empty-state text replaces the list.
            if (backupFiles.isEmpty()) {
                recyclerview.visibility = View.GONE
                findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
            }
        } else {
            AppUtils.showToast(this, "删除失败")
        }
    }

    private fun restoreFromBean(dataBackupBean: DataBackupBean) {
        val dateBeanList = dataBackupBean.dateList
        val categoryBeanList = dataBackupBean.categoryList
        AppUtils.showToast(this, "正在恢复数据请稍候...")
        // The database import runs off the main thread, dates before categories; the success toast
        // is posted back with runOnUiThread.
        Thread(Runnable {
            DateDao.instance.importDates(dateBeanList)
            DateDao.instance.importCategories(categoryBeanList)
            runOnUiThread {
                AppUtils.showToast(this@BackupsControlActivity, "恢复数据成功")
            }
        }).start()
    }

    companion object {
        fun start(mContext: Context) {
            mContext.startActivity(Intent(mContext, BackupsControlActivity::class.java))
        }
    }

    // Sorts files newest first by last modification time
    inner class LastModifiedComparator : Comparator<File> {
        override fun compare(o1: File?, o2: File?): Int {
            // Both arguments are force-unwrapped, so a null file throws.
            return compareByModifiedTime(o1!!, o2!!)
        }

        private fun compareByModifiedTime(file1: File, file2: File?): Int {
            // Worked example: file1 modified at 200 and file2 at 100 give -1, so file1 sorts ahead
            // of file2.
            val oldTime = file1.lastModified()
            val newTime = file2!!.lastModified()
            return when {
                newTime < oldTime -> -1
                newTime == oldTime -> 0
                else -> 1
            }
        }
    }
}
