CREATE TABLE EotResultViewDefinition(Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, ResultViewType VARCHAR, Description VARCHAR, Category VARCHAR, SqlCommand VARCHAR, ExternalReportCommandLine VARCHAR, Active BOOLEAN, Handle INTEGER, Name VARCHAR, CountQuery VARCHAR DEFAULT '');
CREATE TABLE EotResultNode(Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, ViewDefinition INTEGER, Description VARCHAR, ResultState VARCHAR, Active BOOLEAN, Handle INTEGER, Name VARCHAR);
CREATE TABLE EotResultNodeParam(Id INTEGER PRIMARY KEY, ParentHnd INTEGER, Name VARCHAR, ParamValue VARCHAR);
CREATE TABLE DataSet(Id INTEGER PRIMARY KEY);
INSERT INTO DataSet VALUES(1);
CREATE TABLE Port(Id INTEGER PRIMARY KEY, DataSetId INTEGER, Name TEXT, TxFrames INTEGER, RxFrames INTEGER);
INSERT INTO Port(DataSetId,Name,TxFrames,RxFrames) VALUES(1,'Port 1',1000,990),(1,'Port 2',2000,1995),(1,'Port 3',3000,2990),(1,'Port 4',4000,3980);
INSERT INTO EotResultViewDefinition(DataSetId,ResultViewType,SqlCommand,ExternalReportCommandLine,Handle,Name,CountQuery) VALUES
 (1,'SQL_GRID','SELECT Name, TxFrames, RxFrames FROM Port WHERE DataSetId = @DataSetId','',100,'Ports',''),
 (1,'SQL_CHART','<instance type="Line"><statistic><title>Rx</title><xQuery>SELECT Id FROM Port</xQuery><yQuery>SELECT RxFrames FROM Port</yQuery></statistic><name>Rx</name><xTitle>Id</xTitle><yTitle>Frames</yTitle><ThreeD>false</ThreeD><backgroundColor>#eeeeee</backgroundColor><plotBackgroundColor>#ffffff</plotBackgroundColor></instance>','',101,'Rx chart','');
INSERT INTO EotResultNode(DataSetId,ParentHnd,ViewDefinition,Handle,Name,Description) VALUES
 (1,0,0,1,'Results',''),(1,1,100,2,'Port Table',''),(1,1,101,3,'Rx Graph','');
INSERT INTO EotResultNodeParam(ParentHnd,Name,ParamValue) VALUES(2,'@DataSetId','1');
