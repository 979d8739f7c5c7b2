/*
 * Creates or edits one countdown, held in `bean`, through a single form. initViews either loads
 * the row named by the intent's id from DateDao or builds a new bean at the start of today in the
 * home screen's chosen category. initData then fills the form from the bean and wires its
 * listeners. The date picker and the lunar switch rewrite the bean's date fields through showDate.
 * The category row's pick comes back in onActivityResult, and save copies the remaining fields
 * before storing the bean. `bean` is set only in initViews, so it must run before initData or any
 * listener.
 */
package com.meldetro.countdown.ui.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.meldetro.countdown.AppUtils
import com.meldetro.countdown.R
import com.meldetro.countdown.db.DateDao
import com.meldetro.countdown.db.bean.DateBean
import com.meldetro.countdown.startup.DateUtils
import com.meldetro.countdown.toast.AppConstants.RepeatMode
import com.meldetro.countdown.ui.base.BaseActivity
import java.util.Calendar

/**
 * 新建/编辑倒数日页面
 */
class DateCreateActivity : BaseActivity() {

    /**
     * lateinit: any read before initViews assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var bean: DateBean
    var isEdit: Boolean = false

    /**
     * Open so the companion object below can extend it. Its "isEdit" and "id" extras are the keys
     * initViews reads back, with defaults false and 0.
     */
    open class DateCreateLauncher {
        fun start(context: Context, isEdit: Boolean = false, id: Long = 0) {
            val intent = Intent(context, DateCreateActivity::class.java)
            intent.putExtra("isEdit", isEdit)
            intent.putExtra("id", id)
            // Adapters start it with a view's context, which need not be an activity.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * The companion inherits start, so callers write DateCreateActivity.start(context, ...)
     * without an instance.
     */
    companion object : DateCreateLauncher()

    override fun getLayoutId(): Int = R.layout.activity_date_create

    override fun initViews() {
        isEdit = intent.getBooleanExtra("isEdit", false)
        if (isEdit) {
            // getDateById returns a list. If no row has the id (for example the default 0), the
            // list is empty and [0] throws.
            bean = DateDao.instance.getDateById(intent.getLongExtra("id", 0))[0]
        } else {
            bean = DateBean()
            // Midnight of today, the same form the date picker writes, so a new entry starts as a
            // date with no time part.
            bean.timeMill = DateUtils.startOfDay(DateUtils.now())
            // 默认为首页所选分类，全部分类时为默认分类
            val chosen = DateDao.instance.getAppConfigs()[0].mainChooseCategoryName
            // firstOrNull falls back to the literal 默认分类 when the lookup returns no category at
            // all.
            bean.category = DateDao.instance.getCategoriesByName(chosen).firstOrNull()?.name ?: "默认分类"
        }
    }

    override fun initData() {
        setupToolbar(findViewById(R.id.toolbar), if (isEdit) "编辑倒数日" else "新建倒数日")
        findViewById<EditText>(R.id.et_title).setText(bean.title)
        findViewById<EditText>(R.id.et_desc).setText(bean.desc)
        findViewById<CompoundButton>(R.id.sw_lunar).isChecked = bean.isLunar
        findViewById<CompoundButton>(R.id.sw_top).isChecked = bean.top
        findViewById<CompoundButton>(R.id.sw_time_axis).isChecked = bean.timeAxis
        findViewById<TextView>(R.id.tv_category).text = bean.category
        showDate()

        // The spinner's rows follow values() order, and save maps the selected position back
        // through the same order.
        val modes = RepeatMode.values()
        val spRepeat = findViewById<Spinner>(R.id.sp_repeat)
        spRepeat.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, modes.map { it.label })
        // indexOfFirst gives -1 when the stored repeat value matches no mode; coerceAtLeast(0)
        // then selects the first mode.
        spRepeat.setSelection(modes.indexOfFirst { it.value == bean.repeat }.coerceAtLeast(0))

        findViewById<CompoundButton>(R.id.sw_lunar).setOnCheckedChangeListener { _, _ -> showDate() }
        findViewById<View>(R.id.layout_date).setOnClickListener { showDatePicker() }
        // The chosen category comes back through onActivityResult, not through this call.
        findViewById<View>(R.id.layout_category).setOnClickListener { CategoryEditActivity.start(this) }
        findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        val btnDelete = findViewById<View>(R.id.btn_delete)
        // A new bean has no stored row to delete, so the button is shown only when editing.
        btnDelete.visibility = if (isEdit) View.VISIBLE else View.GONE
        btnDelete.setOnClickListener { showDeleteDialog() }
    }

    // The picker chooses the solar day; a lunar date keeps it and shows its lunar text.
    private fun showDate() {
        // Both the solar and the lunar text are rebuilt on every call, so toggling the switch only
        // changes which one is shown.
        bean.timeStr = DateUtils.formatYearMonthDay(bean.timeMill)
        bean.timeLunarStr = DateUtils.toLunarDateString(bean.timeMill)
        bean.isLunar = findViewById<CompoundButton>(R.id.sw_lunar).isChecked
        findViewById<TextView>(R.id.tv_date).text = if (bean.isLunar) "农历" + bean.timeLunarStr else bean.timeStr
    }

    private fun showDatePicker() {
        val c = DateUtils.getCalendar(bean.timeMill)
        DatePickerDialog(this, { _, year, month, day ->
            c.set(year, month, day, 0, 0, 0)
            c.set(Calendar.MILLISECOND, 0)
            bean.timeMill = c.timeInMillis
            showDate()
        }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DATE]).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must match; otherwise the result is ignored. A result without the
        // categoryName extra keeps the current category.
        if (requestCode == CategoryEditActivity.getRequestCode() && resultCode == CategoryEditActivity.getResultCode()) {
            bean.category = data?.getStringExtra("categoryName") ?: bean.category
            findViewById<TextView>(R.id.tv_category).text = bean.category
        }
    }

    private fun save() {
        val title = findViewById<EditText>(R.id.et_title).text.toString().trim()
        // The title is trimmed first, so a title of spaces alone is refused and nothing is
        // written.
        if (title.isEmpty()) {
            AppUtils.showToast(this, "标题不能为空")
            return
        }
        bean.title = title
        bean.desc = findViewById<EditText>(R.id.et_desc).text.toString()
        bean.repeat = RepeatMode.values()[findViewById<Spinner>(R.id.sp_repeat).selectedItemPosition].value
        bean.top = findViewById<CompoundButton>(R.id.sw_top).isChecked
        bean.timeAxis = findViewById<CompoundButton>(R.id.sw_time_axis).isChecked
        // Refreshes timeStr, timeLunarStr and isLunar from the current date and switch, so the
        // stored strings match timeMill.
        showDate()
        // Only a new entry gets a creation time; an edit keeps the original one, which the
        // create-time sort order uses.
        if (!isEdit) bean.createTimeMill = DateUtils.now()
        // A bean loaded by getDateById is saved back into its own row.
        bean.save()
        AppUtils.showToast(this, "保存成功")
        finish()
    }

    private fun showDeleteDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setNegativeButton("取消") { dialog, which ->
            dialog.dismiss()
        }
        builder.setPositiveButton("确认") { dialog, which ->
            DateDao.instance.deleteDateById(bean.id)
            dialog.dismiss()
            AppUtils.showToast(this, "删除成功")
            finish()
        }
        val dialog = builder.create()
        dialog.setTitle("删除提醒")
        dialog.setMessage("确认删除该倒数日吗？\n(删除后无法再恢复)")
        dialog.show()
    }
}
