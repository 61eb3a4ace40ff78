/*
 * Builds the adapter for a multi-level tree list with one node provider per row kind: three
 * ReelNodeProvider instances for depths 0, 1 and 2, and a TestPaperNodeProvider for paper rows.
 * All four share the same context, exam type and click listener. getItemType gives each node the
 * type that selects its provider. setExamType passes a new exam type to each registered provider,
 * and ReelFragment then calls notifyDataSetChanged so the rows are drawn again.
 */
package com.lorvono.module_exam.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.lorvono.module_base.entity.ReelEntity;
import com.lorvono.module_base.entity.TestPaperEntity;
import app.util.ActivityType;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import listener.OnReelNodeClickListener;

public class ReelTreeAdapter extends BaseNodeAdapter {
    private provider.ReelNodeProvider level0Adapter;
    private provider.ReelNodeProvider level1Adapter;
    private provider.ReelNodeProvider level2Adapter;
    private provider.TestPaperNodeProvider testPaperNodeAdapter;
    private provider.ReelNodeProvider paperAdapter;

    public ReelTreeAdapter(Context context, ActivityType examType, OnReelNodeClickListener listener) {
        level0Adapter = new provider.ReelNodeProvider(context, 0, examType, listener);
        // Each provider is passed to addNodeProvider right after it is built; the paper provider is registered
        // last.
        addNodeProvider(level0Adapter);
        level1Adapter = new provider.ReelNodeProvider(context, 1, examType, listener);
        addNodeProvider(level1Adapter);
        level2Adapter = new provider.ReelNodeProvider(context, 2, examType, listener);
        addNodeProvider(level2Adapter);
        testPaperNodeAdapter = new provider.TestPaperNodeProvider(context, examType, listener);
        addNodeProvider(testPaperNodeAdapter);
    }

    @Override
    public int getItemType(@NotNull List<? extends BaseNode> data, int position) {
        BaseNode entity = data.get(position);
        if (entity instanceof ReelEntity) {
            // A reel node's own type is used unchanged, so its depth value (0, 1 or 2) selects the
            // provider registered for that type.
            return ((ReelEntity) entity).getNodeType();
        } else if (entity instanceof TestPaperEntity) {
            // Paper rows use 3, the next value after the three reel depths; this value has to
            // agree with the type the paper provider registers under.
            return 3;
        }
        // Nodes of any other class get -1, and no provider is built for that type.
        return -1;
    }

    public void setExamType(ActivityType examType) {
        if (level0Adapter != null) {
            level0Adapter.setExamType(examType);
        }
        if (level1Adapter != null) {
            level1Adapter.setExamType(examType);
        }
        if (level2Adapter != null) {
            level2Adapter.setExamType(examType);
        }
        if (testPaperNodeAdapter != null) {
            testPaperNodeAdapter.setExamType(examType);
        }

    }
}
