/*
 * Plain holder of two mutable Boolean flags, both false on creation.
 */
package com.melnoto.easyshare.activities

class SwipeInfo {
    var pointdown = false  //点击前是否按下了
    var handled = false  //是否已处理
}
