/*
 * Lets the user pick, add, rename, delete and drag-reorder date categories, working either as a
 * picker that returns a name to its caller or as the home-screen category chooser. The category
 * list loaded in initViews feeds both the adapter and the drag callback, and its order is written
 * back through DateDao after each change and in onPause. Each add or edit dialog takes over its
 * positive button after show(), so bad input keeps the dialog open, and every successful change
 * ends in refreshList.
 */
package com.meldetro.countdown.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import com.meldetro.countdown.AppUtils
import com.meldetro.countdown.R
import com.meldetro.countdown.db.DateDao
import com.meldetro.countdown.db.bean.Category
import com.meldetro.countdown.logging.CategoryTouchCallback
import com.meldetro.countdown.ui.adapter.CategoryAdapter
import com.meldetro.countdown.ui.base.BaseActivity

/**
 *
 * 编辑分类页面
 *
 */
class CategoryEditActivity : BaseActivity() {

    /**
     * Set once in initViews and shared with CategoryTouchCallback; reorderCategories is always
     * passed this list.
     */
    lateinit var categoryList: MutableList<Category>
    /**
     * Reassigned by each add or edit dialog, so a confirm handler reads the EditText of the most
     * recently inflated dialog.
     */
    lateinit var mEditCategoryName: EditText
    lateinit var itemTouchHelper: CategoryTouchCallback
    /**
     * Read from the launch intent; true means a tap saves the home-screen category instead of
     * returning a result.
     */
    var isHomeChoose: Boolean = false

    companion object {
        /**
         * Callers compare the returned requestCode (0x11) and resultCode (0x22) through the
         * getters below, since the constants are private.
         */
        private const val REQUEST_CODE = 0x11
        private const val RESULT_CODE = 0x22
        private const val EXTRA_IS_HOME_CHOOSE = "INTENT_IS_HOME_CHOOSE"

        fun getRequestCode(): Int {
            return REQUEST_CODE
        }

        fun getResultCode(): Int {
            return RESULT_CODE
        }

        fun getExtraKey(): String {
            return EXTRA_IS_HOME_CHOOSE
        }

        /**
         * Launches for a result, so the caller's onActivityResult gets REQUEST_CODE; the flag
         * defaults to picker mode.
         */
        fun start(activity: Activity, isHomeChoose: Boolean = false) {
            val intent = Intent(activity, CategoryEditActivity::class.java)
            intent.putExtra(getExtraKey(), isHomeChoose)
            activity.startActivityForResult(intent, getRequestCode())
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_category_edit
    }

    override fun initViews() {
        // initData uses categoryList and isHomeChoose, so this must have run before it.
        categoryList = DateDao.instance.getCategories() as MutableList<Category>
        isHomeChoose = intent.getBooleanExtra(EXTRA_IS_HOME_CHOOSE, false)
    }

    override fun initData() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setupToolbar(toolbar, "选择分类")
        setupClickListeners()
        if (isHomeChoose) {
            showCategoryLayout()
        }
        val recyclerView: RecyclerView = findViewById(R.id.recyclerview)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(CategoryAdapter())
        getCategoryAdapter().setCategories(categoryList)
        // In picker mode the chosen name goes back under "categoryName" with RESULT_CODE; in home
        // mode no result is set. Both paths finish the screen.
        getCategoryAdapter().setOnItemClick { cateName: String ->
            if (isHomeChoose) {
                //修改首页分类
                DateDao.instance.saveMainChooseCategory(cateName)
            } else {
                val resultIntent = Intent()
                //返回数据
                resultIntent.putExtra("categoryName", cateName)
                setResult(RESULT_CODE, resultIntent)
            }

            // Also runs in home mode, which closes the screen right after saving the choice.
            finish()
        }
        getCategoryAdapter().setOnItemMenuClick { popView: View, cate: Category ->
            showPopupMenu(
                popView,
                cate
            )
        }
        // The drag callback works on the same list object that onPause and the dialogs persist, so
        // dragged order is what gets saved.
        itemTouchHelper = CategoryTouchCallback(categoryList)
        ItemTouchHelper(itemTouchHelper).attachToRecyclerView(recyclerView)
    }

    private fun showPopupMenu(popMenuView: View, category: Category) {
        val popupMenu = PopupMenu(this, popMenuView)
        popupMenu.menuInflater.inflate(R.menu.category_list_menu, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.getItemId()) {
                R.id.menu_delete -> showDeleteDialog(category)
                R.id.menu_edit -> showEditDialog(category)
            }
            // Returning false leaves the click unconsumed; the chosen dialog has already been
            // opened.
            false
        }
        popupMenu.show()
    }

    private fun showDeleteDialog(category: Category) {
        val builder = AlertDialog.Builder(this)
        // A null listener here, with a custom one attached after show(), stops the button from
        // closing the dialog by itself.
        builder.setPositiveButton("确认", null)
        builder.setNegativeButton("取消", null)
        val deleteDialog = builder.create()
        deleteDialog.setTitle("删除提醒")
        deleteDialog.setMessage("确认删除该分类吗？删除后该分类中所有的日期信息将归纳到默认分类中。")
        deleteDialog.show()
        // getButton only returns the button once the dialog has been shown, so this must follow
        // show().
        val positiveButton = deleteDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            DateDao.instance.deleteCategory(category)
            //重新归档排序
            DateDao.instance.reorderCategories(categoryList)
            refreshList()
            deleteDialog.dismiss()
        }
    }

    private fun showEditDialog(category: Category) {
        val builder = AlertDialog.Builder(this)
        builder.setPositiveButton("确认", null)
        builder.setNegativeButton("取消", null)
        val editDialog = builder.create()
        @SuppressLint("InflateParams") val addView =
            View.inflate(this, R.layout.dialog_add_category, null)
        mEditCategoryName = addView.findViewById(R.id.et_category_name)
        mEditCategoryName.setText(category.name)
        editDialog.setTitle("编辑分类")
        editDialog.setView(addView)
        editDialog.show()
        val positiveButton = editDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton.setOnClickListener {
            val reNameStr = mEditCategoryName.getText().toString()
            // An empty name or one that already exists shows a toast and leaves the dialog open
            // for another try.
            if (reNameStr.length == 0) {
                AppUtils.showToast(this, "分类名称不能为空")
            } else if (DateDao.instance.categoryExists(reNameStr)) {
                AppUtils.showToast(this, "该分类已经存在")
            } else {
                // Changes the Category object itself, which is also the item held in the adapter's
                // list, before it is persisted.
                category.name = reNameStr
                DateDao.instance.renameCategory(category)
                //存储排序
                DateDao.instance.reorderCategories(categoryList)
                refreshList()
                editDialog.dismiss()
            }
        }
    }

    private fun setupClickListeners() {
        val layout_add_category: RelativeLayout = findViewById(R.id.layout_add_category)
        layout_add_category.setOnClickListener {
            showAddDialog()
        }
        val layout_category: RelativeLayout = findViewById(R.id.layout_category)
        // This row is made visible only in home mode, where it stores the fixed all-categories
        // value as the home choice and closes.
        layout_category.setOnClickListener {
            DateDao.instance.saveMainChooseCategory("全部分类")
            finish()
        }
    }

    //显示选择全部框
    private fun showCategoryLayout() {
        val layoutCategory = findViewById<RelativeLayout>(R.id.layout_category)
        layoutCategory.setVisibility(View.VISIBLE)
    }

    private fun showAddDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setPositiveButton("确认", null)
        builder.setNegativeButton("取消", null)
        val addDialog = builder.create()
        @SuppressLint("InflateParams") val addView =
            View.inflate(this, R.layout.dialog_add_category, null)
        mEditCategoryName = addView.findViewById(R.id.et_category_name)
        addDialog.setTitle("新增分类")
        addDialog.setView(addView)
        addDialog.show()
        val positiveButton = addDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // Same checks as the edit dialog: empty or existing names keep the dialog open, anything
        // else is saved and the dialog closes.
        positiveButton.setOnClickListener {
            val categoryName = mEditCategoryName.getText().toString()
            if (categoryName.length == 0) {
                AppUtils.showToast(this, "分类名称不能为空")
            } else if (DateDao.instance.categoryExists(categoryName)) {
                AppUtils.showToast(this, "该分类已经存在")
            } else {
                saveCategory(categoryName)
                addDialog.dismiss()
            }
        }
    }

    private fun saveCategory(newName: String) {
        //存储排序
        DateDao.instance.reorderCategories(categoryList)
        //存储新增分类
        DateDao.instance.addCategory(newName)
        refreshList()
    }

    private fun refreshList() {
        // Reloads from DateDao so the adapter and the drag callback both show the stored state
        // after a change.
        val queryList = DateDao.instance.getCategories()
        getCategoryAdapter().setCategories(queryList)
        itemTouchHelper.replaceItems(queryList)
    }

    /**
     * Looks the RecyclerView up on every call; the cast only holds once initData has set a
     * CategoryAdapter.
     */
    private fun getCategoryAdapter(): CategoryAdapter {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        return recyclerView.getAdapter() as CategoryAdapter
    }

    override fun onPause() {
        super.onPause()
        // Saves the order every time the screen leaves the foreground, including when finish()
        // follows a tap, so dragged order persists with no explicit save step.
        DateDao.instance.reorderCategories(categoryList)
    }
}
