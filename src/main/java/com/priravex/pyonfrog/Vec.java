/*
 * Mutable 2D float vector whose angle comes from atan2 in radians and length from the Euclidean
 * norm.
 */
package com.priravex.pyonfrog;

//自作のベクトルクラス
//詳しくは各メソッドを参照
public class Vec
{
	public float _x;
	public float _y;

	Vec()
	{
		_x = 0.0f;
		_y = 0.0f;
	}

	Vec  (float x,float y)
	{
		this._x = x;
		this._y = y;
	}

	//角度の取得
	float getAngle()
	{
		return (float) Math.atan2(_y,_x);
	}

	//大きさの取得
	float getLength()
	{
		return (float) Math.sqrt(_x*_x + _y*_y);
	}

}
