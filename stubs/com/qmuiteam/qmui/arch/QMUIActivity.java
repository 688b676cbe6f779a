package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for QMUI's arch module (not served): the activity base that BaseActivity extends.
 */
public class QMUIActivity extends AppCompatActivity {
}
