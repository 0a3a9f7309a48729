package cn.com.zalteno.syh.main;

import android.annotation.SuppressLint;
import android.app.Fragment;

/**
 * Third tab (发现) of the five-tab hosts. It has no content: MainActivity's third tab opens the
 * cart instead and never creates it.
 */
@SuppressLint("NewApi")
public class MainTabThree extends Fragment {
}
