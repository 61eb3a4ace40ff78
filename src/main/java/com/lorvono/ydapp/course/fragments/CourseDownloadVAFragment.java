/*
 * Shows the current user's downloaded course files for one subject and file type as a two-level
 * expandable list, and opens a detail screen when a child row is tapped. newInstance packs the
 * subject ID and file type into the arguments, initView reads them back and attaches a state view,
 * and each onResume reruns loadDownloadList. That method queries the local download table three
 * levels deep: one row per course, then one row per parent within each course, then all rows under
 * each parent, which it attaches to that parent row. The course rows and a map from course ID to
 * parent rows go to the adapter, which is created once and updated on later loads.
 */
package com.lorvono.ydapp.course.fragments;

import download.ExpandableDownloadAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.github.nukc.stateview.StateView;
import com.lorvono.module_base.base.BaseFragment;
import com.lorvono.ydapp.R;
import com.lorvono.ydapp.course.DownloadVAActivity;
import com.lorvono.ydapp.entitys.DownloadEntity;
import com.lorvono.ydapp.greendao.DownloadEntityDao;

import database.DaoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 课程下载列表界面
 */
public class CourseDownloadVAFragment extends BaseFragment implements ExpandableListView.OnChildClickListener {

    @BindView(R.id.expandableListView)
    public ExpandableListView expandableListView;

    @BindView(R.id.relativeLayout)
    public RelativeLayout relativeLayout;

    /**
     * Created on the first load that finds rows and reused afterwards; it stays null while every
     * load comes back empty.
     */
    public ExpandableDownloadAdapter adapter;

    public String subjectId4;//科目ID
    public int fileType;//文件类型

    /**
     * initView reads "subjectId" and "fileType" from the arguments without a null check, so the
     * fragment is expected to be built through this factory.
     */
    public static CourseDownloadVAFragment newInstance(String subjectId, int fileType) {
        CourseDownloadVAFragment courseDownloadVAFragment = new CourseDownloadVAFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subjectId", subjectId);
        bundle.putInt("fileType", fileType);
        courseDownloadVAFragment.setArguments(bundle);
        return courseDownloadVAFragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_download_av, container, false);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        subjectId4 = bundle.getString("subjectId");
        fileType = bundle.getInt("fileType");
        // The state view sits on relativeLayout so loadDownloadList can switch between the list
        // and the empty state.
        stateView = StateView.inject(relativeLayout);
        bindStateView(stateView, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes to the download table made while this fragment
        // was not in front.
        loadDownloadList();
    }

    @Override
    public void initListener() {
        expandableListView.setOnChildClickListener(this);
    }


    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
        // The child is one of the parent rows that loadDownloadList put into the adapter, and it
        // is passed on as a Serializable under "entity".
        DownloadEntity downloadEntity = (DownloadEntity) adapter.getChild(groupPosition, childPosition);
        Bundle bundle = new Bundle();
        bundle.putSerializable("entity", downloadEntity);
        startActivity2(DownloadVAActivity.class, bundle);
        // Returning false reports the click as not consumed by this listener.
        return false;
    }


    public final void loadDownloadList() {
        AbstractDao downloadEntity = DaoManager.getInstance().getDaoSession().getDownloadEntityDao();
        StringBuilder stringBuilder = new StringBuilder();
        // The group by COURSE_ID collapses the rows so one representative row per course comes
        // back. The placeholders are bound in order to userId, appType, subjectId4 and fileType,
        // all as strings.
        stringBuilder.append("USER_ID = ? and APP_TYPE = ?")
                .append(" and TYPE = 'course'")
                .append(" and SUBJECT_ID = ?")
                .append(" and FILE_TYPE = ?")
                .append(" group by COURSE_ID");
        //课程分组
        List<DownloadEntity> courseDownloadEntity = downloadEntity.queryBuilder().where(new WhereCondition.StringCondition(stringBuilder.toString(), String.valueOf(userId), String.valueOf(appType), String.valueOf(subjectId4), String.valueOf(fileType))).orderAsc(DownloadEntityDao.Properties.ParentSort, DownloadEntityDao.Properties.SectionSort).build().list();
        //父课程子课程分组查询
        if (courseDownloadEntity != null && courseDownloadEntity.size() > 0) {
            // Maps course ID to that course's parent rows and is built fresh on each load.
            Map<String, List<DownloadEntity>> downloadEntityMap = new HashMap<>();
            // Each course costs one parent query plus one query per parent, so two courses with
            // three parents each run 1 + 2 + 2×3 = 9 queries per load.
            for (DownloadEntity entity : courseDownloadEntity) {
                StringBuilder stringBuild = new StringBuilder();
                stringBuild.append("USER_ID = ? and APP_TYPE = ?")
                        .append(" and TYPE = 'course'")
                        .append(" and SUBJECT_ID = ?")
                        .append(" and COURSE_ID = ?")
                        .append(" and FILE_TYPE = ?")
                        .append(" group by PARENT_ID");
                // The same pattern one level down: within a single course, group by PARENT_ID
                // yields one row per parent, and the course ID is bound fourth to match its
                // placeholder.
                List<DownloadEntity> parentDownloadEntity = downloadEntity.queryBuilder().where(new WhereCondition.StringCondition(stringBuild.toString(), String.valueOf(userId), String.valueOf(appType), String.valueOf(subjectId4), String.valueOf(entity.getCourseId()), String.valueOf(fileType))).orderAsc(DownloadEntityDao.Properties.ParentSort, DownloadEntityDao.Properties.SectionSort).build().list();
                if (parentDownloadEntity != null && parentDownloadEntity.size() > 0) {
                    for (DownloadEntity parentEntity : parentDownloadEntity) {
                        //根据父课程ID查询所有子课程
                        List<DownloadEntity> list = downloadEntity.queryBuilder().where(DownloadEntityDao.Properties.UserId.eq(userId),
                                DownloadEntityDao.Properties.AppType.eq(appType),
                                DownloadEntityDao.Properties.SubjectId.eq(subjectId4),
                                DownloadEntityDao.Properties.CourseId.eq(parentEntity.getCourseId()),
                                DownloadEntityDao.Properties.ParentId.eq(parentEntity.getParentId()),
                                DownloadEntityDao.Properties.FileType.eq(fileType)
                        ).orderAsc(DownloadEntityDao.Properties.ParentSort, DownloadEntityDao.Properties.SectionSort).build().list();
                        // The parent row carries its full list of rows from here on, so the
                        // adapter gets them through the map entry.
                        parentEntity.setDownloadList(list);
                    }
                }
                // A course gets an entry even when its parent query found nothing.
                downloadEntityMap.put(entity.getCourseId(), parentDownloadEntity);
            }
            stateView.showContent();
            // The adapter is set on the list view only once. Later loads swap its data and notify
            // it instead of attaching a new adapter.
            if (adapter == null) {
                adapter = new ExpandableDownloadAdapter(getContext(), courseDownloadEntity, downloadEntityMap);
                expandableListView.setAdapter(adapter);
            } else {
                adapter.update(courseDownloadEntity, downloadEntityMap);
                adapter.notifyDataSetChanged();
            }
        } else {
            stateView.showEmpty();
            if (adapter != null) {
                // An empty result still pushes the empty list and a null map into an existing
                // adapter, so rows from an earlier load do not stay on screen.
                adapter.update(courseDownloadEntity, null);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
